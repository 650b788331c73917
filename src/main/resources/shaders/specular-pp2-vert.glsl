#version 150
// Specular-pp2: transforms the model, passes world position, normal and uv on.
in vec3 in_Position;
in vec2 in_UV;
in vec3 in_Normal;
uniform mat4 uni_VP, uni_M;
out vec3 v_Pos, v_Normal;
out vec2 v_UV;
void main() {
    vec4 p = uni_M * vec4(in_Position, 1.0);
    v_Pos = p.xyz;
    v_Normal = mat3(uni_M) * in_Normal;
    v_UV = in_UV;
    gl_Position = uni_VP * p;
}
