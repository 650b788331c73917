#version 150
// Specular: the texture times the per-vertex light, plus the per-vertex highlight.
in vec3 v_Light, v_Spec;
in vec2 v_UV;
uniform sampler2D uni_texture0;
out vec4 out_Color;
void main() { out_Color = texture(uni_texture0, v_UV) * vec4(v_Light, 1.0) + vec4(v_Spec, 0.0); }
