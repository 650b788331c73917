#version 150
// Diffuse-notex: transforms the model and passes its world normal on.
in vec3 in_Position;
in vec3 in_Normal;
uniform mat4 uni_VP, uni_M;
out vec3 v_Normal;
void main() {
    v_Normal = mat3(uni_M) * in_Normal;
    gl_Position = uni_VP * uni_M * vec4(in_Position, 1.0);
}
